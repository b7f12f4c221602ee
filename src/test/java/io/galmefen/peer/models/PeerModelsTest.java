/*
 * Pins the JSON shape of PeerConfig, ConnParams and TcpData through Moshi adapters. It checks
 * which keys feed which getters, that unknown keys are skipped, which keys are required, and that
 * writing then reading gives an equal object.
 */
package io.galmefen.peer.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;

import org.junit.Test;

public class PeerModelsTest {
    private final Moshi moshi = new Moshi.Builder().build();
    private final JsonAdapter<PeerConfig> peerConfig = moshi.adapter(PeerConfig.class);
    private final JsonAdapter<ConnParams> connParams = moshi.adapter(ConnParams.class);
    private final JsonAdapter<TcpData> tcpData = moshi.adapter(TcpData.class);

    /**
     * Holds one closing brace and one "k" string, which the replace calls below rely on to append
     * a key or to null out contract.
     */
    private static final String CONFIG = "{\"clientID\":\"c1\",\"connManagerURL\":\"https://cm/\",\"contract\":\"k\","
            + "\"peerNsp\":\"peer\",\"tcpNsp\":\"tcp\",\"tunnelingURL\":\"wss://tun/\"}";

    @Test
    public void peerConfigReadsWritesAndBuildsUrls() throws Exception {
        PeerConfig config = peerConfig.fromJson(CONFIG);
        assertEquals("c1", config.getClientId());
        assertEquals("https://cm/peer", config.connManagerUrlFor(config.getPeerNsp()));
        assertEquals("wss://tun/tcp", config.tunnelingUrlFor(config.getTcpNsp()));
        assertEquals(config, peerConfig.fromJson(peerConfig.toJson(config)));
        // The extra value nests an object in an array, so whole nested values must be skipped.
        assertEquals(config, peerConfig.fromJson(CONFIG.replace("}", ",\"extra\":[1,{\"a\":2}]}")));
    }

    @Test
    public void peerConfigRefusesMissingOrNullKeys() {
        // The pair is cut with its trailing comma so the JSON stays valid and only the missing key
        // can cause the exception.
        assertThrows(JsonDataException.class, () -> peerConfig.fromJson(CONFIG.replace("\"contract\":\"k\",", "")));
        assertThrows(JsonDataException.class, () -> peerConfig.fromJson(CONFIG.replace("\"k\"", "null")));
    }

    @Test
    public void connParamsTakesOptionalData() throws Exception {
        ConnParams params = connParams.fromJson("{\"connectionID\":\"id9\",\"data\":{\"host\":\"h\",\"port\":7},\"x\":1}");
        assertEquals("id9", params.getId());
        assertEquals(new TcpData("h", 7), params.getData());
        assertEquals(params, connParams.fromJson(connParams.toJson(params)));
        assertNull(connParams.fromJson("{\"connectionID\":\"a\",\"data\":null}").getData());
        assertNull(connParams.fromJson("{\"connectionID\":\"a\"}").getData());
        assertThrows(JsonDataException.class, () -> connParams.fromJson("{\"data\":null}"));
        assertThrows(JsonDataException.class, () -> connParams.fromJson("{\"connectionID\":null}"));
    }

    @Test
    public void tcpDataFieldsAreOptional() throws Exception {
        TcpData data = tcpData.fromJson("{\"host\":null,\"other\":true}");
        assertNull(data.getHost());
        // assertNull would box an int 0 and fail, so getPort must return a reference type.
        assertNull(data.getPort());
        assertEquals("{\"host\":\"h\",\"port\":80}", tcpData.toJson(new TcpData("h", 80)));
    }
}
