package service;

/** Playback-state callbacks of the ads SDK (only what the tree's implementers override). */
public interface ServiceCallback {
    void f();

    void j();
}
