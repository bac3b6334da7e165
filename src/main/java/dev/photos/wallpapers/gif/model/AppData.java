/*
 * Plain bean for one app: name, image and package. When read with the Gson converter, its JSON
 * keys must be appName, appImage and appPkg.
 */
package dev.photos.wallpapers.gif.model;

public class AppData {

    private String appName;
    private String appImage;
    private String appPkg;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }
}
