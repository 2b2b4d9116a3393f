/*
 * Bundles a page of EcomItem values with an HTTP status and three counts: offset, size and total.
 * The constructor sets all of them together, and the setters can change each one on its own.
 */
package com.service.ApplicationService.model.ws;

import com.service.ApplicationService.model.EcomItem;

import java.util.List;

import org.springframework.http.HttpStatus;

public class ArticleResponse {

    private HttpStatus status;
    /**
     * Each count is stored as given; nothing here ties size to articles.size() or checks offset
     * against total.
     */
    private int offset, size, total;

    private List<EcomItem> articles;

    public HttpStatus getStatus() {
        return status;
    }

    public int getOffset() {
        return offset;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public List<EcomItem> getArticles() {
        return articles;
    }

    public void setStatus(final HttpStatus status) {
        this.status = status;
    }

    public void setOffset(final int offset) {
        this.offset = offset;
    }

    public void setSize(final int size) {
        this.size = size;
    }

    public void setTotal(final int total) {
        this.total = total;
    }

    public void setArticles(final List<EcomItem> articles) {
        this.articles = articles;
    }

    /**
     * Applies no defaults or checks, so a null status or article list is kept as passed.
     */
    public ArticleResponse(HttpStatus status, int offset, int size, int total, List<EcomItem> articles) {
        this.status = status;
        this.offset = offset;
        this.size = size;
        this.total = total;
        this.articles = articles;
    }

}
