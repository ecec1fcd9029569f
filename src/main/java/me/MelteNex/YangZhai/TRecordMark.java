package me.MelteNex.YangZhai;

/**
 * There is no constructor, so both fields start at 0.
 */
class TRecordMark {
    int id;
    byte isOld;
}
