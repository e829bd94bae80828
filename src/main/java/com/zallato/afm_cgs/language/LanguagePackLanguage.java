/*
 * A language whose labels, id and category titles come from the lpack.xml asset rather than from
 * constants. The constructor reads the whole file into a LanguagePackModel at once, and every
 * getter then answers from that model. Hymn loading and search still go through BaseLanguage, so
 * the asset folders are chosen by the LanguageId found in the file.
 */
package com.zallato.afm_cgs.language;

import android.content.res.AssetManager;

import com.zallato.afm_cgs.language.models.LanguagePackModel;
import com.zallato.afm_cgs.util.InvertedInputStream;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.ParseException;

import javax.xml.parsers.ParserConfigurationException;

import org.simpleframework.xml.convert.ConvertException;
import org.simpleframework.xml.core.PersistenceException;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.NodeException;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParserException;

public class LanguagePackLanguage extends BaseLanguage {
    protected final LanguagePackModel model;
    protected final String[] titles;

    public LanguagePackLanguage(AssetManager assets) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException, ParserConfigurationException, ConvertException, PersistenceException, NodeException, SAXException, XmlPullParserException, Exception {
        super(assets);
        Persister persister = new Persister();
        // The file is read through InvertedInputStream, not straight from the asset stream.
        InvertedInputStream stream = new InvertedInputStream(assets.open("lpack.xml"));
        try {
            model = persister.read(LanguagePackModel.class, stream);
        } finally {
            stream.close();
        }
        // Copies the song groups into an array in file order. Each entry's position becomes its
        // category index for applyCategory.
        titles = model.getSongGroups().toArray(new String[0]);
    }

    @Override
    public String getCode() {
        return model.getCgs();
    }

    @Override
    public String getChorusWord() {
        return model.getChorus();
    }

    @Override
    public String getSelectedChorusWord() {
        return model.getSelectedChorus();
    }

    @Override
    public String getSelectedChorusesWord() {
        return model.getSelectedChoruses();
    }

    @Override
    public String getLanguageName() {
        return model.getLanguageName();
    }

    @Override
    public int getLanguageId() {
        // Comes from the file. For example, a LanguageId of 2 makes hymns load from CGS/2/ and the
        // index from Index/2/.
        return model.getLanguageId();
    }

    @Override
    public String[] getTitles() {
        return titles;
    }

    @Override
    public boolean isNonAscii() {
        // Taken from the file's HasNonAsciiCharacters element.
        return model.hasNonAsciiCharacters();
    }

    @Override
    public String getVerseWord() {
        return model.getVerse();
    }

    @Override
    public String getLineWord() {
        return model.getLine();
    }

    @Override
    public String getOfWord() {
        return model.getOf();
    }

    @Override
    public String getToWord() {
        return model.getTo();
    }
}
