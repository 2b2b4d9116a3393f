/*
 * Starts ODataStub in its own JVM once, points api.base_url at the port it reports, and calls
 * /articles through the full application on a random port. The nested class builds a second
 * context with a wrong api.password to test the error answers.
 */
package com.service.ApplicationService.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.context.TestPropertySource;

/**
 * Serves /articles through the real context, with the stand-in in stubs/ as the remote item service.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class ArticleControllerTest {

    private static Process remote;
    private static String remoteUrl;

    @Autowired
    private TestRestTemplate restTemplate;

    @DynamicPropertySource
    static void remoteService(DynamicPropertyRegistry registry) throws IOException {
        // This method runs for each context that is built, including the nested class's, and the
        // null check keeps a single stub process.
        if (remote == null) {
            // Port 0 lets the stub take any free port, and the relative path needs the project
            // root as the working directory.
            remote = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "stubs/ODataStub.java", "0")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            // Blocks until the stub prints its first stdout line, whose last word is the port.
            String listening = new BufferedReader(new InputStreamReader(remote.getInputStream())).readLine();
            remoteUrl = "http://localhost:" + listening.substring(listening.lastIndexOf(' ') + 1) + "/";
        }
        registry.add("api.base_url", () -> remoteUrl);
    }

    @AfterAll
    static void stopRemote() {
        // This runs after the nested tests too, since they belong to this class.
        remote.destroy();
    }

    @Test
    void servesPageOfItemsWithVariantsAndOverallCount() {
        JsonNode page = restTemplate.getForObject("/articles?offset=1&size=2", JsonNode.class);

        assertEquals(1, page.get("offset").asInt());
        assertEquals(2, page.get("size").asInt());
        // total is the stub's full item count and does not depend on offset or size.
        assertEquals(5, page.get("total").asInt());
        JsonNode articles = page.get("articles");
        assertEquals(2, articles.size());
        assertEquals("1001", articles.get(0).get("no").asText());
        JsonNode variants = articles.get(0).get("variants");
        assertEquals(2, variants.size());
        assertEquals("RED", variants.get(0).get("code").asText());
        assertEquals("BLUE", variants.get(1).get("code").asText());
        assertEquals("1001", variants.get(1).get("item_No").asText());
        assertEquals("1002", articles.get(1).get("no").asText());
        // An item with no variant rows gets null here, not an empty list.
        assertTrue(articles.get(1).get("variants").isNull());
        // An offset at the end of the items gives an empty page, not an error.
        assertEquals(0, restTemplate.getForObject("/articles?offset=5&size=2", JsonNode.class).get("articles").size());
    }

    @Nested
    @TestPropertySource(properties = "api.password=wrong")
    class Errors {

        @Autowired
        private TestRestTemplate restTemplate;

        @Test
        void missingSizeOrRefusedCredentialsReturnNoArticles() {
            // With size missing, the request is rejected before the controller runs.
            assertEquals(HttpStatus.BAD_REQUEST, restTemplate.getForEntity("/articles?offset=0", String.class).getStatusCode());
            // This request reaches the stub, which refuses the wrong password, so the endpoint
            // answers 500.
            assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, restTemplate.getForEntity("/articles?offset=0&size=2", String.class).getStatusCode());
        }
    }
}
