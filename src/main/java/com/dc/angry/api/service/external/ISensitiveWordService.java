package com.dc.angry.api.service.external;

public interface ISensitiveWordService {

    /**
     * Loads the word list with the secret key, from url or, when url is empty, from the back
     * end's regex url.
     */
    void init(String secretKey, String url);

    boolean checkNickname(String nickname);

    SensitiveWordResult checkWords(String level, String channel, String content);

    class SensitiveWordResult {
        public final Integer code;
        public final String message;

        public SensitiveWordResult(Integer code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
