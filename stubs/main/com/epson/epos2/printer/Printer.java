// Stand-in for the Epson ePOS2 SDK's com.epson.epos2.printer.Printer (SDK not served). Commands are
// buffered; connect opens a TCP connection to a "TCP:host[:port]" target (port 9100 by default), and
// sendData writes the buffer there, one command a line, then reports code 0 (success) to the receive
// listener. Other targets (Bluetooth, USB) cannot be reached here and fail to connect.
package com.epson.epos2.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.epson.epos2.Epos2Exception;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Printer {
    public static final int FALSE = 0;
    public static final int TRUE = 1;
    public static final int PARAM_DEFAULT = -2;
    public static final int ALIGN_CENTER = 1;
    public static final int CUT_FEED = 1;
    public static final int ERR_NONE = 0;
    public static final int CODE_SUCCESS = 0;

    private final int series;
    private final List<String> commands = new ArrayList<>();
    private ReceiveListener receiveListener;
    private Socket socket;
    private int jobCount;

    public Printer(int series, int lang, Context context) throws Epos2Exception {
        if (context == null || series < 0) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        this.series = series;
    }

    public void setReceiveEventListener(ReceiveListener listener) {
        this.receiveListener = listener;
    }

    public void addPulse(int drawer, int time) throws Epos2Exception {
        commands.add("pulse " + drawer + " " + time);
    }

    public void addTextAlign(int align) throws Epos2Exception {
        commands.add("align " + align);
    }

    public void addImage(Bitmap data, int x, int y, int width, int height, int color, int mode,
                         int halftone, double brightness, int compress) throws Epos2Exception {
        if (data == null || width <= 0 || height <= 0) {
            throw new Epos2Exception(Epos2Exception.ERR_PARAM);
        }
        commands.add("image " + x + " " + y + " " + width + " " + height);
    }

    public void addCut(int type) throws Epos2Exception {
        commands.add("cut " + type);
    }

    public void clearCommandBuffer() {
        commands.clear();
    }

    public synchronized void connect(String target, int timeout) throws Epos2Exception {
        if (socket != null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        if (target == null || !target.startsWith("TCP:")) {
            throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
        }
        String address = target.substring(4);
        int colon = address.lastIndexOf(':');
        String host = colon > 0 ? address.substring(0, colon) : address;
        int port = colon > 0 ? Integer.parseInt(address.substring(colon + 1)) : 9100;
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), timeout > 0 ? timeout : 15000);
        } catch (IOException e) {
            throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
        }
        socket = s;
    }

    public synchronized void disconnect() throws Epos2Exception {
        if (socket == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
    }

    public synchronized PrinterStatusInfo getStatus() {
        boolean connected = socket != null && socket.isConnected() && !socket.isClosed();
        return new PrinterStatusInfo(connected ? TRUE : FALSE, connected ? TRUE : FALSE, ERR_NONE);
    }

    public void sendData(int timeout) throws Epos2Exception {
        String jobId;
        synchronized (this) {
            if (socket == null) {
                throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
            }
            try {
                OutputStream out = socket.getOutputStream();
                StringBuilder job = new StringBuilder("series " + series + "\n");
                for (String command : commands) {
                    job.append(command).append('\n');
                }
                out.write(job.toString().getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
            }
            jobId = "job" + (++jobCount);
        }
        ReceiveListener listener = receiveListener;
        if (listener != null) {
            listener.onPtrReceive(this, CODE_SUCCESS, getStatus(), jobId);
        }
    }

    public void endTransaction() throws Epos2Exception {
    }
}
