package fr.pcsoft.wdjava.ui.champs.fenetre;

// Fenêtre du projet trouvée par son nom
public interface DefaultWindow extends WindowControl {
}
