package lib.brarovik.utils.widgets;

/**
 * Pairs a drawable resource id with the link that AboutDialog opens when that logo is tapped.
 */
public class LinkLogo {
    public int logo;
    public String link;

    public LinkLogo(int logo, String link) {
        this.logo = logo;
        this.link = link;
    }
}
