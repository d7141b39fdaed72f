package app.mediastream;

import android.os.Handler;
import android.os.Looper;

import app.analytics.AppLogger;
import app.call2.PhotoUploadTask;
import app.ui.TaskRunnable;
import app.util.GeneralUtils;
import app.util2.CallbackDispatcher;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public final class TcpServerThread extends Thread {
    public ServerSocket serverSocket;
    public Socket clientSocket;
    public DataOutputStream output;
    public DataInputStream input;
    public boolean running;
    public int port;
    public CallbackDispatcher connectionListener;

    public static TcpServerThread instance;

    public void sendReply(String text) {
        new PhotoUploadTask(this).execute(new String[]{text});
    }

    @Override
    public void run() {
        try {
            if (serverSocket != null) {
                clientSocket = serverSocket.accept();
                if (clientSocket != null) {
                    clientSocket.setTcpNoDelay(true);
                    output = new DataOutputStream(clientSocket.getOutputStream());
                    input = new DataInputStream(clientSocket.getInputStream());
                    while (running) {
                        int length = input.readInt();
                        if (length > 0) {
                            ByteArrayOutputStream received = new ByteArrayOutputStream();
                            byte[] chunk = new byte[Math.min(length, 8192)];
                            int count = 0;
                            while (count < length) {
                                int read = input.read(chunk, 0, Math.min(chunk.length, length - count));
                                // The peer closed the connection before the whole message arrived
                                if (read < 0) {
                                    throw new EOFException();
                                }
                                received.write(chunk, 0, read);
                                count += read;
                            }
                            byte[] temp = received.toByteArray();
                            String result = new String(temp, 0, length);
                            AppLogger.getInstance().getClass();
                            CallbackDispatcher listener = this.connectionListener;
                            if (listener != null) {
                                listener.onCallMessage(result);
                            }
                            new PhotoUploadTask(this).execute(new String[]{"OK"});
                        }
                    }
                }
            }
        } catch (IOException e) {
            AppLogger logger = AppLogger.getInstance();
            String err = e.toString();
            logger.getClass();
            new Handler(Looper.getMainLooper()).post(new TaskRunnable(4));
        } finally {
            try {
                if (output != null) {
                    output.close();
                    output = null;
                    AppLogger.getInstance().getClass();
                }
                if (input != null) {
                    input.close();
                    input = null;
                    AppLogger.getInstance().getClass();
                }
                if (clientSocket != null) {
                    clientSocket.close();
                    clientSocket = null;
                    AppLogger.getInstance().getClass();
                }
                if (serverSocket != null) {
                    serverSocket.close();
                    serverSocket = null;
                    AppLogger.getInstance().getClass();
                }
            } catch (IOException e2) {
                GeneralUtils.logIOException(e2);
            }
        }

    }

    public static TcpServerThread getInstance() {
        TcpServerThread thread = instance;
        if (thread == null) {
            thread = new TcpServerThread();
            thread.running = true;
            thread.port = 9200;
            thread.setName("TcpServerThread");
            try {
                thread.serverSocket = new ServerSocket(0);
                thread.port = thread.serverSocket.getLocalPort();
            } catch (IOException e) {
                GeneralUtils.logIOException(e);
            }
            instance = thread;
            thread.start();
            thread = instance;
        }
        return thread;
    }
}
