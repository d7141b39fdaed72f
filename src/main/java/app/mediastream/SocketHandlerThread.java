package app.mediastream;

import android.os.HandlerThread;

import app.util.GeneralUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public final class SocketHandlerThread extends HandlerThread {
    public DataOutputStream output;
    public Socket clientSocket;
    public ServerSocket serverSocket;
    public int port;
    public volatile boolean running;


    @Override
    public void run() {
        try {
            if (serverSocket != null) {
                clientSocket = serverSocket.accept();
                if (clientSocket != null) {
                    clientSocket.setTcpNoDelay(true);
                    output = new DataOutputStream(clientSocket.getOutputStream());
                }
            }
            super.run();
            while (running) {

            }


        } catch (IOException e) {
            GeneralUtils.logIOException(e);
        }

    }

    public SocketHandlerThread(String name) {
        super(name);
    }
}
