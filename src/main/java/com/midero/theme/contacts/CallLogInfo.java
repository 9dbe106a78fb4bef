/*
 * Holds one call-log entry for display: an icon resource id and name, number, time and type
 * strings, each with a plain getter and setter. Nothing is checked or derived. CallLogAdapter
 * reads the icon, time and type when it binds a row.
 */
package com.midero.theme.contacts;

public final class CallLogInfo
{
    private int iconRes;
    private String name;
    private String number;
    private String time;
    private String type;

    public final String getName()
    {
        return name;
    }

    public final void setIconRes(final int res)
    {
        iconRes = res;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final String getNumber()
    {
        return number;
    }

    public final void setNumber(String number)
    {
        this.number = number;
    }

    public final String getType()
    {
        return type;
    }

    public final void setType(String type)
    {
        this.type = type;
    }

    public final int getIconRes()
    {
        return iconRes;
    }

    public final void setTime(String time)
    {
        this.time = time;
    }

    public final String getTime()
    {
        return time;
    }
}
