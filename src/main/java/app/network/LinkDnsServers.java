package app.network;

import android.net.LinkProperties;

import e7.n_2;

import java.net.InetAddress;
import java.util.List;

public final class LinkDnsServers implements n_2 {
    public final LinkProperties linkProperties;

    public LinkDnsServers(LinkProperties linkProperties) {
        this.linkProperties = linkProperties;
    }

    // Answers every lookup with the link's DNS servers, whatever the name asked for
    @Override
    public final List<InetAddress> b(String url) {
        List<InetAddress> dnsServers = this.linkProperties.getDnsServers();
        return dnsServers;
    }
}
