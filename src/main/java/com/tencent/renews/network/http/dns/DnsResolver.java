package com.tencent.renews.network.http.dns;

import android.net.Uri;

import com.tencent.reading.http.HttpExecutorProvider;
import com.tencent.thinker.framework.base.model.ServerUrls;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Resolves the api hosts ahead of the first requests, so the system resolver has them cached.
 */
public class DnsResolver {
    /**
     * Pool type of the DNS pool in HttpExecutorProvider.
     */
    private static final int TYPE_DNS = 13;

    private static final DnsResolver instance = new DnsResolver();

    public static DnsResolver getInstance() {
        return instance;
    }

    /**
     * Looks up the read and write api hosts on the DNS pool; failures are ignored.
     */
    public void prefetch() {
        final Set<String> hosts = new LinkedHashSet<>();
        addHost(hosts, ServerUrls.httpsReadUrl);
        addHost(hosts, ServerUrls.httpsWriteUrl);
        for (final String host : hosts) {
            new HttpExecutorProvider().getExecutorByType(TYPE_DNS).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        InetAddress.getAllByName(host);
                    } catch (UnknownHostException e) {
                    }
                }
            });
        }
    }

    private static void addHost(Set<String> hosts, String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host != null && host.length() > 0) {
            hosts.add(host);
        }
    }
}
