package model;

/**
 * The about information from app_details. The description is replaced by the text of page "1"
 * through setText.
 */
public class AppDetails {

    private String appName;
    private String logoUrl;
    private String description;
    private String version;
    private String company;
    private String contact;
    private String email;
    private String site;

    public AppDetails(String appName, String logoUrl, String desc, String version, String company,
                      String contact, String email, String site) {
        this.appName = appName;
        this.logoUrl = logoUrl;
        this.description = desc;
        this.version = version;
        this.company = company;
        this.contact = contact;
        this.email = email;
        this.site = site;
    }

    public void setText(String text) {
        this.description = text;
    }

    public String getAppName() {
        return appName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getVersion() {
        return version;
    }

    public String getCompany() {
        return company;
    }

    public String getContact() {
        return contact;
    }

    public String getEmail() {
        return email;
    }

    public String getSite() {
        return site;
    }
}
