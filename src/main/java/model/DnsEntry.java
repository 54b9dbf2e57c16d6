package model;

/**
 * A server entry of the tbl_dns_xui / tbl_dns_stream tables: the title shown in the list and the
 * base URL logged in against.
 */
public final class DnsEntry {

    public final String title;
    public final String baseUrl;

    public DnsEntry(String title, String baseUrl) {
        this.title = title;
        this.baseUrl = baseUrl;
    }

    public String getTitle() {
        return title;
    }
}
