/*
 * Holds one product's fields. The setters store under other field names: setProduct fills name,
 * setProductInfo fills details and setDemoLink fills url.
 */
package app.model;

/**
 * One product of the GetProductInfo reply.
 */
public class ProductInfo {
    public int id;
    public String name;
    public String details;
    public String description;
    public String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProduct(String product) {
        this.name = product;
    }

    public void setProductInfo(String productInfo) {
        this.details = productInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDemoLink(String demoLink) {
        this.url = demoLink;
    }
}
