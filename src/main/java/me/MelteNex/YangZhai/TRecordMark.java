package me.MelteNex.YangZhai;

/**
 * An id paired with a byte flag, with no methods.
 */
class TRecordMark {
    int id;
    byte isOld;
}
