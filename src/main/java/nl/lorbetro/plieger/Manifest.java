package nl.lorbetro.plieger;

/** A convenience class to access static defines inside the build manifest */
public final class Manifest {

  /**
   * These are the custom permission names, each prefixed with the app package.
   */
  public static final class permission {

    public static final java.lang.String C2D_MESSAGE="nl.lorbetro.plieger.permission.C2D_MESSAGE";

    public static final java.lang.String MAPS_RECEIVE="nl.lorbetro.plieger.permission.MAPS_RECEIVE";
  }
}
