/*
 * Carries a package's status, id and name as strings, each set through its own setter with no
 * checks, and gives the id back through getPackageID.
 */
package com.TelleRix.Models;

public class PackageResponseBean
{
    private String status;
    private String packageID;
    private String packageName;

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getPackageID()
    {
        return packageID;
    }

    public void setPackageID(String packageID)
    {
        this.packageID = packageID;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }
}
