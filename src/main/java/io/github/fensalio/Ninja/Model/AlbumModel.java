/*
 * A plain holder with public fields and no logic.
 */
package io.github.fensalio.Ninja.Model;

/**
 * One row of the albums table.
 */
public class AlbumModel {
    public int id;
    public String title;
    public int type;
}
