/*
 * Serves GET /articles: ItemService supplies the overall article count and one page of articles at
 * the given offset and size. Both go into an ArticleResponse together with the paging values and
 * an OK status.
 */
package com.service.ApplicationService.controller;

import com.service.ApplicationService.model.ws.ArticleResponse;
import com.service.ApplicationService.service.ItemService;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ArticleController {

    private final ItemService itemService;

    public ArticleController(ItemService itemService) {
        this.itemService = itemService;
    }

    /**
     * A page of articles with their variants; offset and size are required, so a missing one
     * answers 400.
     */
    @GetMapping("/articles")
    public ArticleResponse getArticles(@RequestParam int offset, @RequestParam int size) {
        // The count and the page come from two separate service calls. The count call runs first,
        // because Java evaluates arguments left to right.
        return new ArticleResponse(HttpStatus.OK, offset, size, itemService.getArticleCount(), itemService.getArticles(offset, size));
    }
}
