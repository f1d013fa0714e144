package com.cytetor.esb.client;

import com.cytetor.esb.SocketParam;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;

/**
 * One TCP connection a request: the request is sent, the reply read, the connection closed.
 */
public class ESBSocketClient {
    private String ip;
    private int port;

    public ESBSocketClient(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public SocketParam sendRequest(SocketParam request) {
        try (Socket socket = new Socket(ip, port)) {
            request.writeTo(socket.getOutputStream());
            return SocketParam.readFrom(socket.getInputStream());
        } catch (IOException e) {
            throw new UncheckedIOException("ESB服务[" + ip + ":" + port + "]通讯失败", e);
        }
    }
}
