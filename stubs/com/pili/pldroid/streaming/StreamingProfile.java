// Stand-in for the streaming SDK (com.pili.pldroid.streaming): what is published and where.
package com.pili.pldroid.streaming;

import org.json.JSONObject;

public class StreamingProfile {

    private Stream stream;

    public StreamingProfile setStream(Stream stream) {
        this.stream = stream;
        return this;
    }

    /**
     * The stream the backend created, kept as its JSON object.
     */
    public static class Stream {

        private final JSONObject json;

        public Stream(JSONObject json) {
            this.json = json;
        }
    }
}
