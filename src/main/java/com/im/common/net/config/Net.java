/*
 * Holds one service's network settings: the host, a replaceable stream client, a header callback,
 * a 401 handler and a volatile flag for a rejected token. The token is not kept in a field. Each
 * get, set and clear goes through NetDbManager, keyed by service name and context, so separate Net
 * objects for the same service and context read and write one shared token. A Net starts with an
 * empty host, an OkhttpStreamClient and no header callback or 401 delegate.
 */
package com.im.common.net.config;

import com.im.common.IMContext;
import com.im.common.net.NetClient;
import com.im.common.net.client.OkhttpStreamClient;
import com.im.common.net.client.StreamClientDelegate;
import com.im.common.net.manager.NetDbManager;

/**
 * 一个服务的网络配置: host、token、401状态、请求客户端(默认http)、公共请求头
 * token 按服务名存在 NetDbManager（内存 + 用户的 mmkv），同一服务的各个 Net 共用
 */
public class Net {
    /**
     * Volatile so a write from one thread through set401State or clear401State is seen by readers
     * on other threads without locking.
     */
    public volatile boolean mIs401 = false;
    private final String serviceName;
    private final IMContext<?, ?> imContext;
    private String host = "";
    /**
     * Each Net gets its own client instance unless setStreamClient swaps it.
     */
    private StreamClientDelegate streamClient = new OkhttpStreamClient();
    private RequestHeadersCallback headerCallback;
    private Delegate_401 delegate401;

    /**
     * The callback receives the Net itself, so one handler can serve several services and tell
     * them apart.
     */
    public interface Delegate_401 {
        void onTokenError(Net net);
    }

    public Net(String serviceName, IMContext<?, ?> imContext) {
        this.serviceName = serviceName;
        this.imContext = imContext;
    }

    public String getHost() { return host; }

    public void setHost(String host) { this.host = host; }

    /**
     * Reads through NetDbManager on every call, so a token stored by another Net of the same
     * service shows up here.
     */
    public String getToken() { return NetDbManager.getInstance().getNetByServiceName(serviceName, imContext); }

    public void setToken(String token) { NetDbManager.getInstance().insertNet(serviceName, token, imContext); }

    /**
     * Writes NetClient.EMPTY_TOKEN through setToken rather than removing the entry, so later reads
     * return that value.
     */
    public void clearToken() { setToken(NetClient.EMPTY_TOKEN); }

    public StreamClientDelegate getStreamClient() { return streamClient; }

    public void setStreamClient(StreamClientDelegate streamClient) { this.streamClient = streamClient; }

    public RequestHeadersCallback getHeaderCallback() { return headerCallback; }

    public void setHeaderCallback(RequestHeadersCallback headerCallback) { this.headerCallback = headerCallback; }

    public Delegate_401 get401Delegate() { return delegate401; }

    public void set401Delegate(Delegate_401 delegate) { this.delegate401 = delegate; }

    public void set401State(boolean is401) { mIs401 = is401; }

    public void clear401State() { mIs401 = false; }
}
