/*
 * Stand-in for the upload SDK's token maker (com.uploader.util.TokenGenerator; also shipped as
 * com.a.e.h and com.upload.auth / com.uploader.auth.TokenGenerator, whose users are pointed
 * here). The token is sent with each upload as the form field "token"; this one is an opaque
 * random value with its expiry time: "<random hex>:<deadline in seconds>".
 */
package com.uploader.util;

import java.util.HashMap;
import java.util.UUID;

public class TokenGenerator {

    /** An upload token valid for an hour; the policy map may be null (no extra policy). */
    public static String createToken(HashMap policy) {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        return UUID.randomUUID().toString().replace("-", "") + ":" + deadline;
    }
}
