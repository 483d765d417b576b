// Stand-in for the SingSound core-type enum (obfuscated com.constraint.b).
package com.constraint;

public enum b_2 {
    CLOUD
}
