/*
 * Named item that also implements Described; without arguments, its name is empty.
 */
package fr.pcsoft.wdjava.ws.service;

public class Annotated extends NamedItem implements Described {

   public Annotated() {
      this("");
   }

   public Annotated(String _name) {
      super(_name);
   }
}
