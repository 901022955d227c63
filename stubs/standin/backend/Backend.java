/*
 * Starts the backend stand-ins on this machine over one Store seeded from a data file: the HTTP API
 * (ApiServer), the pair stream (PairStream) and the coin stream (CoinStream), and points the app
 * at them through the properties servers.api, servers.stream and servers.coinstream.
 * A run: java standin.backend.Backend [apiPort streamPort coinPort [seedFile [downloadDir]]]
 * (port 0 = any free port) prints the -D settings to start the app with.
 */
package standin.backend;

import java.io.File;
import java.nio.file.Files;

public class Backend {
    public static final String SEED = "stubs/standin/backend/seed.json";
    private static Backend shared;

    public final Store store;
    public final ApiServer api;
    public final PairStream stream;
    public final CoinStream coins;
    /** Where the upgrade APKs named by the version info are served from. */
    public final File downloads;

    public Backend(int apiPort, int streamPort, int coinPort, String seedFile, File downloads) throws Exception {
        this.downloads = downloads;
        store = new Store(seedFile);
        api = new ApiServer(store, apiPort, downloads);
        stream = new PairStream(store, streamPort);
        coins = new CoinStream(store, coinPort);
    }

    /** One backend per process on free ports, seeded from SEED, with the app pointed at it. */
    public static synchronized Backend shared() throws Exception {
        if (shared == null) {
            shared = new Backend(0, 0, 0, SEED, Files.createTempDirectory("standin-downloads").toFile());
            shared.pointAppHere();
        }
        return shared;
    }

    public String apiUrl() {
        return "http://127.0.0.1:" + api.port() + "/";
    }

    public String streamUrl() {
        return "ws://127.0.0.1:" + stream.getPort() + "/ws/";
    }

    public String coinStreamUrl() {
        return "http://127.0.0.1:" + coins.port();
    }

    public void pointAppHere() {
        System.setProperty("servers.api", apiUrl());
        System.setProperty("servers.stream", streamUrl());
        System.setProperty("servers.coinstream", coinStreamUrl());
    }

    public static void main(String[] args) throws Exception {
        int apiPort = args.length > 2 ? Integer.parseInt(args[0]) : 0;
        int streamPort = args.length > 2 ? Integer.parseInt(args[1]) : 0;
        int coinPort = args.length > 2 ? Integer.parseInt(args[2]) : 0;
        String seed = args.length > 3 ? args[3] : SEED;
        File downloads = args.length > 4 ? new File(args[4]) : Files.createTempDirectory("standin-downloads").toFile();
        Backend b = new Backend(apiPort, streamPort, coinPort, seed, downloads);
        System.out.println("-Dservers.api=" + b.apiUrl() + " -Dservers.stream=" + b.streamUrl()
                + " -Dservers.coinstream=" + b.coinStreamUrl() + "  (downloads: " + downloads + ")");
    }
}
