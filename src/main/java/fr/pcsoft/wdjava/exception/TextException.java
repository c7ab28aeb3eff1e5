package fr.pcsoft.wdjava.exception;

import fr.pcsoft.wdjava.core.error.AppException;

/**
 * Classe d'exception portant un intitulé d'erreur.
 */
public final class TextException extends AppException {
  /**
   * Constructeur basique de l'exception
   * <p>
   *
   * @param intitule L'intitulé détaillé de l'erreur
   */
  public TextException( String intitule ) {
    super( intitule );
  }
}
