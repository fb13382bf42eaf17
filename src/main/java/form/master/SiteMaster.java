package form.master;

import entity.Site;

import panel.SitePanel;

/**
 * Masters › Site: the branches, with the company details printed on their forms.
 */
public class SiteMaster extends MasterForm {

    public SiteMaster() {
        super(Site.class, new SitePanel(), "siteCode", "Code", "siteName", "Name", "areaCode", "Area");
        // transfersummary refers to a site twice, by SiteCode1 and SiteCode2, so both columns are
        // listed.
        setUsedIn("user.SiteCode", "receivingsummary.SiteCode", "withdrawalsummary.SiteCode", "purchasingsummary.SiteCode", "transfersummary.SiteCode1", "transfersummary.SiteCode2");
    }
}
