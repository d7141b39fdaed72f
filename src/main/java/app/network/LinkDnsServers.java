package app.network;

import android.net.LinkProperties;

import okhttp3.Dns;

import java.net.InetAddress;
import java.util.List;

public final class LinkDnsServers implements Dns {
    public final LinkProperties linkProperties;

    public LinkDnsServers(LinkProperties linkProperties) {
        this.linkProperties = linkProperties;
    }

    // Answers every lookup with the link's DNS servers, whatever the name asked for
    @Override
    public final List<InetAddress> lookup(String url) {
        List<InetAddress> dnsServers = this.linkProperties.getDnsServers();
        return dnsServers;
    }
}
