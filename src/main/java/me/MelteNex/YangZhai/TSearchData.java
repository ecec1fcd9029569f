/*
 * Search criteria that can be serialized: a sex and year range, a province code, four char buffers
 * with their match counts, a keyword buffer and two flags. The constructor allocates the buffers,
 * ZeroData zeroes them and restores default filters, and callers then work through the accessors.
 * The setters store array references, so a buffer can be swapped for one of another length.
 */
package me.MelteNex.YangZhai;

import java.io.Serializable;

class TSearchData implements Serializable {

    boolean sex;            //性别
    short y1, y2;            //年代范围
    short sheng;            //省份
    byte Iname;        //名称中相同的字数
    byte Icname;        //种类中相同的字数
    byte Ievent;        //事件中相同的字数
    byte iComment;        //注解中相同的字数

    char name[];            //名称搜索条件
    char cname[];            //种类搜索条件
    char event[];            //事件搜索条件
    char cComment[];        //注解搜索条件
    char cKeyWord[];
    boolean Bsex;
    boolean Bdate;

    TSearchData() {
        name = new char[11];          //名称搜索条件
        cname = new char[11];          //种类搜索条件
        event = new char[21];          //事件搜索条件
        cComment = new char[21];        //注解搜索条件
        cKeyWord = new char[51];
    }

    public void ZeroData() {
        // The bound is a fixed 21, so event and cComment must each hold at least 21 chars; a
        // shorter array passed to setEvent or setComment makes this loop throw.
        for (int i = 0; i < 21; i++) {
            event[i] = 0;
            cComment[i] = 0;
            // Every slot of cname and name is cleared, so a longer earlier text leaves no chars.
            if (i < cname.length)
                cname[i] = 0;
            if (i < name.length)
                name[i] = 0;
        }
        sex = true;
        y1 = 1950;
        y2 = 2010;
        sheng = 0;
        Iname = 0;
        Icname = 0;
        Ievent = 0;
        iComment = 0;
        Bsex = false;
        Bdate = false;
        // cKeyWord is cleared over its own length, so a keyword array of any size set through
        // setKeyWord resets fully.
        for (int i = 0; i < cKeyWord.length; i++)
            cKeyWord[i] = 0;
    }

    /**
     * Keeps the caller's array itself, not a copy: later writes by either side show in both, and
     * ZeroData will zero the caller's array.
     */
    public void setName(char[] name) {
        this.name = name;
    }

    /**
     * Returns the live buffer, so a caller's edits change this search's criteria.
     */
    public char[] getName() {
        return name;
    }

    public void setCName(char[] cname) {
        this.cname = cname;
    }

    public char[] getCName() {
        return cname;
    }

    /**
     * The array needs at least 21 entries for ZeroData to run.
     */
    public void setEvent(char[] event) {
        this.event = event;
    }

    public char[] getEvent() {
        return event;
    }

    /**
     * The same 21-entry minimum as setEvent applies here.
     */
    public void setComment(char[] cComment) {
        this.cComment = cComment;
    }

    public char[] getComment() {
        return cComment;
    }

    public void setSex(boolean sex) {
        this.sex = sex;
    }

    public boolean getSex() {
        return sex;
    }

    public void setY1(short y1) {
        this.y1 = y1;
    }

    public short getY1() {
        return y1;
    }

    public void setY2(short y2) {
        this.y2 = y2;
    }

    public short getY2() {
        return y2;
    }

    public void setSheng(short sheng) {
        this.sheng = sheng;
    }

    public short getSheng() {
        return sheng;
    }

    public void setIname(byte iname) {
        this.Iname = iname;
    }

    public byte getIname() {
        return Iname;
    }

    public void setIcname(byte icname) {
        this.Icname = icname;
    }

    public byte getIcname() {
        return Icname;
    }

    public void setIevent(byte ievent) {
        this.Ievent = ievent;
    }

    public byte getIevent() {
        return Ievent;
    }

    public void setiComment(byte iComment) {
        this.iComment = iComment;
    }

    public byte getiComment() {
        return iComment;
    }

    public void setBsex(boolean bsex) {
        this.Bsex = bsex;
    }

    public boolean getBsex() {
        return Bsex;
    }

    public void setBdate(boolean bdate) {
        this.Bdate = bdate;
    }

    public boolean getBdate() {
        return Bdate;
    }

    /**
     * Any length works here, because ZeroData clears cKeyWord by its own length.
     */
    public void setKeyWord(char[] keyWord) {
        this.cKeyWord = keyWord;
    }

    public char[] getKeyWord() {
        return cKeyWord;
    }

}
