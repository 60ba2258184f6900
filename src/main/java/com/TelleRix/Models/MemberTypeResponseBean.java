/*
 * Holds a member type as an id and a name, both plain strings read and written only through these
 * getters and setters, with no checks on either value.
 */
package com.TelleRix.Models;

public class MemberTypeResponseBean
{
    private String memberTypeId;
    private String membertypename;

    public String getMemberTypeId()
    {
        return memberTypeId;
    }

    public void setMemberTypeId(String memberTypeId)
    {
        this.memberTypeId = memberTypeId;
    }

    public String getMembertypename()
    {
        return membertypename;
    }

    public void setMembertypename(String membertypename)
    {
        this.membertypename = membertypename;
    }
}
