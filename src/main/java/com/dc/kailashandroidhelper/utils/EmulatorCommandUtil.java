package com.dc.kailashandroidhelper.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class EmulatorCommandUtil {

    private EmulatorCommandUtil() {
    }

    private static class SingletonHolder {
        private static final EmulatorCommandUtil INSTANCE = new EmulatorCommandUtil();
    }

    public static final EmulatorCommandUtil getSingleInstance() {
        return EmulatorCommandUtil.SingletonHolder.INSTANCE;
    }

    public String getProperty(String propertyKey) {
        String result = null;
        try {
            // android.os.SystemProperties is not public API, so it is reached through reflection.
            // Any failure, including a missing class or a denied access, yields null.
            Class<?> clsSysProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = clsSysProperties.getMethod("get", String.class);
            Object object = getMethod.invoke(null, propertyKey);
            if (object != null) {
                result = (String) object;
            }
        } catch (Throwable ignored) {
        }

        return result;
    }

    public String exec(String command) {
        BufferedOutputStream bos = null;
        Process process = null;
        BufferedInputStream in = null;

        try {
            // The command is written to the stdin of a plain sh process rather than passed as
            // arguments, so shell syntax such as pipes works.
            process = Runtime.getRuntime().exec("sh");
            bos = new BufferedOutputStream(process.getOutputStream());
            in = new BufferedInputStream(process.getInputStream());
            bos.write(command.getBytes());
            // A newline (byte 10) ends the command line. Closing the stream afterwards sends EOF,
            // so the shell exits and waitFor() can return.
            bos.write(10);
            bos.flush();
            bos.close();
            process.waitFor();
            // Output is read only after the process exits, so only what the pipe held is read.
            return getStrFromBufferInputStream(in);
        } catch (Exception ignored) {
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (process != null) {
                process.destroy();
            }

        }

        // Reached only when an exception occurred. Callers get null on failure and a possibly
        // empty string on success.
        return null;
    }

    private static String getStrFromBufferInputStream(BufferedInputStream bufferedInputStream) {
        if (bufferedInputStream == null) {
            return "";
        } else {
            int BUFFER_SIZE = 512;
            byte[] buffer = new byte[BUFFER_SIZE];
            StringBuilder result = new StringBuilder();

            try {
                // stop once a read returns less than a full buffer
                while(true) {
                    int count = bufferedInputStream.read(buffer);
                    if (count <= 0) {
                        break;
                    }

                    // Bytes are decoded with the platform default charset.
                    result.append(new String(buffer, 0, count));
                    if (count < BUFFER_SIZE) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result.toString();
        }
    }
}
