package com.service.ApplicationService.config;

import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Basic credentials of the remote item service, read from api.username and api.password.
 */
@Configuration
public class AuthConfiguration {

    /**
     * Neither property has a default, so the context fails to start if api.username or
     * api.password is unset.
     */
    @Value("${api.username}")
    private String username;

    @Value("${api.password}")
    private String password;

    /**
     * Offers the credentials for any host and realm, when the remote answers with a challenge.
     */
    @Bean
    public CredentialsProvider authProvider() {
        CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
        // AuthScope.ANY offers these credentials to whatever host challenges, including whichever
        // one api.base_url points to.
        credentialsProvider.setCredentials(AuthScope.ANY, new UsernamePasswordCredentials(username, password));
        return credentialsProvider;
    }
}
