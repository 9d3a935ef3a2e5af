package com.baidu.speechsynthesizer.utility.b;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Socket factory for b's https scheme. The key store b hands in is the client's key material;
 * with no trust store given, servers are verified against the platform's default trust managers.
 */
class b$a extends SSLSocketFactory {

    b$a(b holder, KeyStore keyStore) throws GeneralSecurityException {
        super(keyStore, null, null);
    }
}
