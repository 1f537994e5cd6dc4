// Stand-in for the vivo ad SDK, which no registry here serves; the stand-in ad never fails.
package com.vivo.mobilead.unified.base;

public class VivoAdError {
}
