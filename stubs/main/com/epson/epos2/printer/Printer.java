// Stand-in for the Epson ePOS2 SDK's com.epson.epos2.printer.Printer (SDK not served), with the one printer
// in reach (Discovery reports it). Commands are buffered; connect reaches that printer's target, and sendData
// prints the buffer there: each image added is kept as the printed page, a PNG under target/printed/
// (epson-<n>.png, numbered on from the pages there), then code 0 (success) goes to the receive listener.
// Other targets cannot be reached.
package com.epson.epos2.printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.epson.epos2.Epos2Exception;

import com.epson.epos2.discovery.Discovery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
    private static final File PRINTED = new File("target/printed");
    private static int jobCount;

    private final List<Object> commands = new ArrayList<>();
    private ReceiveListener receiveListener;
    private String connected;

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
        // Only the cropped region is kept; color, mode, halftone, brightness and compress are
        // ignored here, while the SDK renders the image with them.
        commands.add(Bitmap.createBitmap(data, x, y, width, height));
    }

    public void addCut(int type) throws Epos2Exception {
        commands.add("cut " + type);
    }

    public void clearCommandBuffer() {
        commands.clear();
    }

    /**
     * The timeout is ignored here and the connection is decided at once, where the SDK waits up to
     * it.
     */
    public synchronized void connect(String target, int timeout) throws Epos2Exception {
        if (connected != null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        if (!Discovery.PRINTER.getTarget().equals(target)) {
            throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
        }
        connected = target;
    }

    public synchronized void disconnect() throws Epos2Exception {
        if (connected == null) {
            throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
        }
        connected = null;
    }

    public synchronized PrinterStatusInfo getStatus() {
        int on = connected != null ? TRUE : FALSE;
        return new PrinterStatusInfo(on, on, ERR_NONE);
    }

    public void sendData(int timeout) throws Epos2Exception {
        String jobId;
        synchronized (Printer.class) {
            if (connected == null) {
                throw new Epos2Exception(Epos2Exception.ERR_ILLEGAL);
            }
            jobId = "job" + (++jobCount);
            PRINTED.mkdirs();
            for (Object command : commands) {
                if (!(command instanceof Bitmap)) continue;
                File page = new File(PRINTED, "epson-" + (PRINTED.list((dir, name) -> name.startsWith("epson-")).length + 1) + ".png");
                try (FileOutputStream out = new FileOutputStream(page)) {
                    ((Bitmap) command).compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    throw new Epos2Exception(Epos2Exception.ERR_CONNECT);
                }
            }
        }
        // The listener is called on the caller's thread before sendData returns, whereas the SDK
        // sends asynchronously and reports the result to onPtrReceive afterwards.
        ReceiveListener listener = receiveListener;
        if (listener != null) {
            listener.onPtrReceive(this, CODE_SUCCESS, getStatus(), jobId);
        }
    }

    public void endTransaction() throws Epos2Exception {
    }
}
