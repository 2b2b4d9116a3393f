/*
 * Builds remote OData URLs from the configured base and resource paths and passes them, with the
 * shared AuthConfiguration, to ItemComponent. getArticleCount reads the total from the $count
 * resource. getArticles fetches one page with $top and $skip, then requests each item's variants
 * concurrently and attaches them before returning the page in its original order.
 */
package com.service.ApplicationService.service;

import com.service.ApplicationService.component.ItemComponent;
import com.service.ApplicationService.config.AuthConfiguration;
import com.service.ApplicationService.model.EcomItem;
import com.service.ApplicationService.model.EcomItemInvariant;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class ItemService {

    @Autowired
    private final ItemComponent dataExchange;

    @Autowired
    private final AuthConfiguration authConfiguration;

    @Value("${api.base_url}")
    private String baseUrl;

    @Value("${api.resource.list_item}")
    private String listItem;

    @Value("${api.resource.list_item_variant}")
    private String listItemVariant;

    public ItemService(ItemComponent dataExchange, AuthConfiguration authConfiguration) {
        this.dataExchange = dataExchange;
        this.authConfiguration = authConfiguration;
    }

    public int getArticleCount() {
        return dataExchange.fetchItemCount(baseUrl+listItem+"/$count", authConfiguration);
    }

    public List<EcomItem> getArticles(int offset, int size) {

        // Offset 20 and size 10 give ?$top=10&$skip=20, which is items 21 to 30. A page past the
        // end comes back empty and skips the variant step.
        List<EcomItem> ecomItemList = dataExchange.fetchItems(baseUrl+listItem+"?$top="+size+"&$skip="+offset, authConfiguration);

        // Fetch the variants of each item concurrently
        List<CompletableFuture<EcomItem>> futures = ecomItemList.stream()
                .map(item -> CompletableFuture.supplyAsync(() -> {
                    // The item number's quotes are doubled as OData asks, then it is URL-encoded
                    List<EcomItemInvariant> ecomItemInvariantList = dataExchange.fetchVariantItems(baseUrl+listItemVariant+"?$filter=Item_No%20eq%20'"+URLEncoder.encode(item.getNo().replace("'", "''"), StandardCharsets.UTF_8).replace("+", "%20")+"'", authConfiguration);
                    // fetchVariantItems returns null when no variants match, so variants may be
                    // null.
                    item.setVariants(ecomItemInvariantList);
                    return item;
                }))
                .toList();

        // Joining in list order keeps the page's order, and a failed variant request is rethrown
        // here wrapped in a CompletionException.
        return futures.stream()
                .map(CompletableFuture::join)
                .collect(Collectors.toList());

    }

}
