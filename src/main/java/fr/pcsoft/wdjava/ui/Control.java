package fr.pcsoft.wdjava.ui;

// Champ résolu par nom (ControlResolver.resolveControl)
public interface Control extends UIObject {
}
