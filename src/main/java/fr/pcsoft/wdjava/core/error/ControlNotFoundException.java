/*
 * Unchecked error that carries a descriptive label and is passed to AppException unchanged.
 */
package fr.pcsoft.wdjava.core.error;

import fr.pcsoft.wdjava.core.error.AppException;

/**
 * Classe d'exception portant un intitulé d'erreur.
 */
public final class ControlNotFoundException extends AppException {
  /**
   * Constructeur basique de l'exception
   * <p>
   *
   * @param intitule L'intitulé détaillé de l'erreur
   */
  public ControlNotFoundException( String intitule ) {
    super( intitule );
  }
}
