package fr.pcsoft.wdjava.ws.service;

/**
 * Implemented by the objects whose references are resolved after they have
 * been built.
 */
public interface Callback
{
   /**
    * Resolves the references held by this object.
    */
   void resolveReferences();
}
