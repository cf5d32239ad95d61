package com.rendalio.powerview;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.rendalio.powerview.permission.C2D_MESSAGE";
  }
}
