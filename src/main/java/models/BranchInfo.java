/*
 * Plain bean: Gson fills the private fields by name, and the getters and setters serve the app's
 * own code. Latitude and longitude arrive as strings, so a caller parses them into numbers itself.
 */
package models;

/**
 * One located branch as the LocateBranch reply sends it in branchInfoList; read by Gson.
 */
public class BranchInfo {
    private String address;
    private String latitude;
    private String longitude;
    private String pincode;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
