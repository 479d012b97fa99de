package com.lanronia.studentscorneriguruartsandscience;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts the server stand-in (stubs/server) in a JVM of its own, once, and stops it when the tests end. */
final class StandIn {
    private StandIn() {
    }

    static synchronized void start() throws Exception {
        if (listening()) {
            return;
        }
        String dir = System.getProperty("standin.server");
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, dir + "/CollegeServer.java", dir + "/data.json",
                System.getProperty("standin.keystore"), "changeit", "443").inheritIO().start();
        // The shutdown hook ends the child process when the test JVM exits, so it does not keep
        // holding the port.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Up to 300 polls 100 ms apart, about 30 seconds; a process that has exited ends the wait
        // at once with its exit code in the exception.
        for (int i = 0; i < 300 && !listening(); i++) {
            if (!server.isAlive()) {
                throw new IllegalStateException("server stand-in exited with " + server.exitValue());
            }
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
