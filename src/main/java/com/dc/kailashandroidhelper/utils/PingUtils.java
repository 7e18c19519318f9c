/*
 * Checks whether a host can be reached and how fast by running the system ping binary once and
 * parsing its text output into a PingResult. ping resolves the name, picks ping or ping6 by
 * address family and waits for the process. On exit code 0 it hands the collected stdout to
 * getPingStats; other exit codes and exceptions set only errorMsg and an elapsed-time
 * roundTripTime. pingAsync runs ping on a new thread and passes the result to the callback through
 * Utils.runOnUiThread.
 */
package com.dc.kailashandroidhelper.utils;

import android.util.Log;

import com.dc.kailashandroidhelper.Action.PingCallback;
import com.dc.kailashandroidhelper.Defines.PingResult;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;

public final class PingUtils {



    /**
     * Fills pr from the ping output. Text without "0% packet loss" gets an errorMsg picked by the
     * first phrase that matches, and returns early. Otherwise the summary after "/mdev = " is
     * split on '/' and its second field becomes roundTripTime; for example, "rtt min/avg/max/mdev
     * = 1.2/3.4/5.6/0.7 ms\n" yields "1.2/3.4/5.6/0.7", and pingTimes[1] is 3.4.
     */
    private static PingResult getPingStats(PingResult pr,String pingCmdOutputString){
        String errorMsg;
        String LossValue = "100% packet loss";
        if(!pingCmdOutputString.contains("0% packet loss")) {
            if(pingCmdOutputString.contains(LossValue)) {
                errorMsg = LossValue;
            } else if(pingCmdOutputString.contains("% packet loss")) {
                errorMsg = "partial packet loss";
            } else if(pingCmdOutputString.contains("unknown host")) {
                errorMsg = "unknown host";
            } else {
                errorMsg = "unknown error in getPingStats";
            }

            pr.errorMsg = errorMsg;

            return pr;
        }

        String avgTimeTag = "/mdev = ";
        int indexOfAvgStart = pingCmdOutputString.indexOf(avgTimeTag);
        // Searching from the tag's index keeps the end match after the start; when the tag is
        // absent the search starts at -1, which indexOf treats as 0, and the check below still
        // fails.
        int indexOfAvgEnd = pingCmdOutputString.indexOf(" ms\n",indexOfAvgStart);

        // fullStack is stored only on this path, not in the loss cases above.
        pr.fullStack = pingCmdOutputString;

        if (indexOfAvgStart != -1 && indexOfAvgEnd != -1) {

            String[] pingTimes = pingCmdOutputString.substring(indexOfAvgStart + avgTimeTag.length(),indexOfAvgEnd).split("/");
            pr.isSuccess = true;
            pr.roundTripTime = Float.parseFloat(pingTimes[1]);

        } else {

            // Output with no summary line is kept whole in errorMsg, and isSuccess is not set
            // here.
            pr.errorMsg = "Error: " + pingCmdOutputString;

        }

        return pr;

    }

    public static PingResult ping(String hostName, int timeoutInMilliseconds, int timeToLive) {

        PingResult pr = new PingResult();
        StringBuilder echo = new StringBuilder();
        Runtime runtime = Runtime.getRuntime();
        // The timeout is clamped to at least 1000 ms and passed to -w in whole seconds, rounded
        // up, e.g. 2500 ms becomes 3 (ping's -w takes no fraction). TTL is clamped to at least 1.
        timeoutInMilliseconds = Math.max(timeoutInMilliseconds, 1000);
        int timeoutInSeconds = (timeoutInMilliseconds + 999) / 1000;
        timeToLive = Math.max(timeToLive, 1);


        long start = System.nanoTime();

        try {

            InetAddress ia = InetAddress.getByName(hostName);
            String hostAddress = ia.getHostAddress();
            String cmd = "ping";
            // When getHostAddress gives null, the host name is passed to ping instead and plain
            // ping is used.
            if (hostAddress != null) {
                if (ValidationUtility.isIPv6Address(hostAddress)) {
                    cmd += "6";
                }
            } else {
                hostAddress = ia.getHostName();
            }

            // -c 1 sends a single echo request, -w is the overall deadline in seconds and -t sets
            // the TTL.
            Process process = runtime.exec(cmd + " -c 1 -w " + timeoutInSeconds + " -t " + timeToLive + " " + hostAddress);
            // Output is read only after the process exits, and only when the exit code is 0.
            process.waitFor();
            int exitValue = process.exitValue();

            if(exitValue == 0)
            {
                InputStreamReader input = new InputStreamReader(process.getInputStream());
                BufferedReader bReader = new BufferedReader(input);
                String line;
                while ((line = bReader.readLine()) != null)
                {
                    echo.append(line).append("\n");
                }
                process.destroy();

                return getPingStats(pr,echo.toString());
            }
            else if(exitValue == 1)
            {
                process.destroy();
                pr.errorMsg = "failed, exit = 1";
            }
            else
            {
                process.destroy();
                pr.errorMsg = "failed, exit = " + exitValue;
            }


        } catch (Exception e) {
            pr.errorMsg = e.getMessage();
        }

        // Only the non-zero exit and exception paths reach here; roundTripTime becomes the elapsed
        // wall time in ms, covering name lookup and the process run, e.g. 2,500,000 ns gives 2.5.
        pr.roundTripTime = 1.0f * (System.nanoTime() - start) / (1000 * 1000);

        return pr;

    }

    //Execute shell command the result through the callback pingCallback
    public static void pingAsync(final String hostName, final int timeoutInMilliseconds, final int timeToLive, final PingCallback pingCallback) {

        // A null callback ends the call with a log entry, and no thread is started.
        if(pingCallback == null)
        {
            Log.e("PingUtilis","Ping callback can't be null.");
            return;
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    final PingResult finalPing = ping(hostName,timeoutInMilliseconds,timeToLive);

                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pingCallback.OnComplete(finalPing);
                        }
                    });

                } catch (Exception e) {

                    // Builds a failed result from an exception thrown on the thread outside ping's
                    // own catch, such as one raised while posting.
                    final PingResult finalPingResult = new PingResult();
                    finalPingResult.isSuccess = false;
                    finalPingResult.errorMsg = e.getMessage();

                                        
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pingCallback.OnComplete(finalPingResult);
                        }
                    });

                }

            }
        });

        thread.start();


    }

}
