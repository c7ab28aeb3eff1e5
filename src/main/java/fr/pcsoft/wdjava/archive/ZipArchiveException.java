/*
 * Carries an integer error code alongside the message; the WDAPIZip functions return this code to
 * WL code instead of throwing.
 */
package fr.pcsoft.wdjava.archive;

import fr.pcsoft.wdjava.core.error.AppException;

/**
 * Exception portant un code d'erreur.
 *
 */
public final class ZipArchiveException extends AppException
{
  /**
   * Zero until the constructor sets it; any int is accepted as given.
   */
  private int code=0;

  //-----------------------------------------------------------------------//
  /**
   * Constructeur.
   *
   * @param libe Libell&eacute;.
   * @param errorCode Code d'erreur associ&eacute;.
   */
  public ZipArchiveException(String libe, int errorCode)
  {
    super(libe);
    code=errorCode;
  }

  //-----------------------------------------------------------------------//
  /**
   * Retourne le code d'erreur associ&eacute;.
   *
   * @return Code d'erreur.
   */
  @Override
  public final int getCode()
  {
    return code;
  }
}
