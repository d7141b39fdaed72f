package loader;

/** Builds the loader for an ad request. */
public interface Producer {
    AdResponseHandler respond(AdRequest2 request);
}
