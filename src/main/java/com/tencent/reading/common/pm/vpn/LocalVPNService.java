package com.tencent.reading.common.pm.vpn;

import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.tencent.reading.task.TaskScheduler;
import com.tencent.reading.system.Application;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;
import java.util.List;

/**
 * Local VPN that routes only the addresses given in the start intent. Starts are counted, and the
 * interface is torn down only when every start has been matched by a stop.
 */
public class LocalVPNService extends VpnService implements Runnable {

    private final String proxyHost = "127.0.0.1";
    private final int proxyPort = 8877;
    private final int mtu = 1500;
    private final String vpnAddress = "10.0.2.0";//10.0.2.0 自定义
    private final int prefixLength = 32;
    private ParcelFileDescriptor vpnInterface;
    /**
     * Taken from the "vpn_route" extra on each start. Entries look like "address$prefix" (see
     * parseRoute).
     */
    private List<String> routes;

    private final int STATE_STOPPED = 0;
    private final int STATE_CONNECTED = 1;
    private final int STATE_CONNECTING = 2;
    private final int STATE_RETRYING = 3;

    private int state = STATE_STOPPED;
    /**
     * Incremented per start and decremented per stop, including the implicit stop from
     * setState(STATE_STOPPED).
     */
    private int startCount = 0;

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("com.tencent.reading.vpn.LocalVPNService.ACTION_START")) {
                    // Every start replaces the route list, even when the VPN is already up.
                    routes = intent.getStringArrayListExtra("vpn_route");
                    startVpn();
                } else if (action.equals("com.tencent.reading.vpn.LocalVPNService.ACTION_STOP")) {
                    stopVpn();
                }
            }
        }
    }

    /**
     * 停止ＶＰＮ服务
     */
    private synchronized void stopVpn() {
        startCount--;
        // "<= 0" also covers a stop that has no matching start.
        if (startCount <= 0) {
            if (vpnInterface != null) {
                try {
                    vpnInterface.close();
                    vpnInterface = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            stopSelf();
        }
    }

    /**
     * 开始vpn服务
     */
    private synchronized void startVpn() {
        //计数加1
        startCount++;
        if (state == STATE_STOPPED) {
            // A start while CONNECTING only bumps the count. A start while CONNECTED skips the
            // rebuild and just posts the ready callback again.
            Application.getInstance().runOnUIThread(this);
        } else if (state == STATE_CONNECTED) {
            setState(STATE_RETRYING);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public synchronized void run() {
        try {
            setState(STATE_CONNECTING);
            final String proxyHost = this.proxyHost;
            final int proxyPort = this.proxyPort;
            final InetSocketAddress mProxyServer = new InetSocketAddress(proxyHost, proxyPort);
            connectProxy(mProxyServer);
        } catch (Exception e) {
            e.printStackTrace();
            // Closes any interface built before the failure. STATE_STOPPED then also runs stopVpn,
            // counting this failure as one stop.
            if (vpnInterface != null) {
                try {
                    vpnInterface.close();
                } catch (Exception c) {
                    c.printStackTrace();
                }
            }
            setState(STATE_STOPPED);
        }
    }

    private void setState(final int state) {
        this.state = state;
        // Only STOPPED, CONNECTED and RETRYING have side effects. STOPPED always decrements the
        // start count through stopVpn.
        switch (state) {
            case STATE_STOPPED:
                VpnManager.getInstance().onVpnStopped();
                stopVpn();
                break;
            case STATE_CONNECTING:
                break;
            case STATE_CONNECTED:
            case STATE_RETRYING:
                // VpnManager is told the VPN is ready 10 s (10 * 1000 ms) after the state change,
                // not immediately.
                TaskScheduler.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VpnManager.getInstance().onVpnReady(LocalVPNService.this);
                    }
                }, 10 * 1000L);
                break;
        }
    }

    private boolean connectProxy(InetSocketAddress proxy) throws Exception {
        //代理
        DatagramChannel tunnel = null;
        try {
            tunnel = DatagramChannel.open();
            if (tunnel == null) {
                return false;
            }
            final DatagramSocket ds = tunnel.socket();
            if (ds == null) {
                return false;
            }
            // protect() keeps this socket's traffic outside the VPN, so traffic to the proxy
            // cannot loop back into the tunnel.
            boolean protect = protect(ds);
            if (!protect) {
                setState(STATE_STOPPED);
                return false;
            }
            tunnel.connect(proxy);
            tunnel.configureBlocking(false);
            if (establishVpn()) {
                setState(STATE_CONNECTED);
                return true;
            } else {
                setState(STATE_STOPPED);
            }
        } catch (Exception e) {
            throw e;
        } finally {
            // The channel lives only for this call and is closed on every path, success included.
            if (tunnel != null) {
                try {
                    tunnel.close();
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        }
        return false;
    }

    private boolean establishVpn() throws Exception {
        Builder builder = new Builder();
        builder.setMtu(mtu);
        builder.addAddress(vpnAddress, prefixLength);
        try {
            int hits = 0;
            // A null route list throws here and is reported as false by the catch below.
            if (!routes.isEmpty()) {
                for (String r : routes) {
                    if (r == null) {
                        continue;
                    }
                    IpInfo f = parseRoute(r);
                    if (f == null) {
                        continue;
                    }
                    // Literal addresses are not looked up; host names go through DNS. A lookup
                    // failure throws to the outer catch and abandons all routes, not just this
                    // one.
                    String ip = InetAddress.getByName(f.address).getHostAddress();
                    if (!TextUtils.isEmpty(ip)) {
                        try {
                            builder.addRoute(ip, f.prefix);
                            hits++;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // With no usable route the old interface, if any, is kept and nothing is established.
            if (hits == 0) {
                return false;
            }
            //close old
            if (vpnInterface != null) {
                try {
                    vpnInterface.close();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
            // The previous descriptor has already been closed, so at most one interface is held.
            vpnInterface = builder.setSession("示例阅读安全安装").setConfigureIntent(null).establish();
            return true;
        } catch (Exception x) {
            x.printStackTrace();
            return false;
        }
    }

    public IpInfo parseRoute(String route) {
        if (route == null || route.length() <= 0) {
            return null;
        }
        // "$" must be escaped because split takes a regex.
        String[] temp = route.split("\\$");
        if (temp == null || temp.length <= 0) {
            return null;
        }
        IpInfo info = new IpInfo();
        info.address = temp[0];
        if (temp.length > 1) {
            try {
                info.prefix = Integer.parseInt(temp[1]);
            } catch (NumberFormatException e) {
                info.prefix = prefixLength;
                e.printStackTrace();
            }
        } else {
            if (info.address.equals("0.0.0.0")) {
                info.prefix = 0;
            } else {
                info.prefix = prefixLength;
            }
        }
        return info;
    }

    private class IpInfo {
        String address;
        int prefix;

        @Override
        public String toString() {
            return "IPInfo:" + "  address=" + address + "  prefix=" + prefix;
        }
    }
}
