/*
 * Contract that takes an address, a port and an existing socket, returns a Socket, and reports a
 * failed TLS handshake as SSLHandshakeException.
 */
package com.im.common.net.stream.stream;

import java.net.Socket;

import javax.net.ssl.SSLHandshakeException;

public interface TLSStrategy {
    public Socket TLS(String address, int port, Socket socket) throws SSLHandshakeException;
}
