/*
 * start binds the port and runs a daemon acceptor thread that hands each connection to its own
 * daemon worker thread. The worker reads one framed request, applies the handler and writes its
 * reply before the connection closes. stop closes the server socket, which ends the acceptor loop,
 * and restart is stop followed by start. A non-null serverSocket is the running state, and start,
 * stop and restart are synchronized on the server so they do not interleave.
 */
package com.cytetor.esb.server;

import com.cytetor.esb.SocketParam;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.Function;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Answers each ESB request with the handler's reply, one exchange per connection.
 */
public class ESBSocketServer {
    private static final Logger logger = LoggerFactory.getLogger(ESBSocketServer.class);
    private int port;
    private boolean autoStart;
    private Function<SocketParam, SocketParam> handler;
    /**
     * volatile, so the unsynchronized isRunning sees what start or stop last set from another
     * thread.
     */
    private volatile ServerSocket serverSocket;

    public ESBSocketServer(int port, boolean autoStart, Function<SocketParam, SocketParam> handler) {
        this.port = port;
        this.autoStart = autoStart;
        this.handler = handler;
    }

    public int getPort() {
        return port;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public boolean isRunning() {
        return serverSocket != null;
    }

    public synchronized void start() {
        if (isRunning())
            return;
        try {
            // If binding fails, the field stays null, so isRunning stays false and a later start
            // can try again.
            ServerSocket socket = new ServerSocket(port);
            serverSocket = socket;
            // The acceptor gets this local socket rather than the field, so it loops on the socket
            // it was started with until that socket closes.
            Thread acceptor = new Thread(() -> accept(socket), "esb-server-" + port);
            // Daemon threads do not keep the JVM alive after the application's own threads end.
            acceptor.setDaemon(true);
            acceptor.start();
            logger.info("ESB服务端已启动,端口[{}]", port);
        } catch (IOException e) {
            throw new UncheckedIOException("ESB服务端端口[" + port + "]启动失败", e);
        }
    }

    public synchronized void stop() {
        if (!isRunning())
            return;
        try {
            serverSocket.close();
        } catch (IOException e) {
            logger.warn("ESB服务端关闭异常", e);
        }
        // The field is cleared even when close threw, so a later start binds afresh.
        serverSocket = null;
        logger.info("ESB服务端已停止,端口[{}]", port);
    }

    public synchronized void restart() {
        stop();
        start();
    }

    private void accept(ServerSocket socket) {
        // Once the socket is closed, the failing accept lands in the catch and this check ends the
        // loop; other accept failures just retry.
        while (!socket.isClosed()) {
            try {
                Socket connection = socket.accept();
                // One new thread per connection, with no limit on how many run at once.
                Thread worker = new Thread(() -> answer(connection), "esb-server-worker");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                // Closing the server socket ends the loop.
            }
        }
    }

    private void answer(Socket connection) {
        try (Socket socket = connection) {
            SocketParam request = SocketParam.readFrom(socket.getInputStream());
            // A null reply from the handler throws here, and like any other failure it is only
            // logged while the client sees the connection close.
            handler.apply(request).writeTo(socket.getOutputStream());
        } catch (Exception e) {
            logger.warn("ESB请求处理失败", e);
        }
    }
}
