package com.rendalio.pvcore.v2.rooms;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.rendalio.pvcore.data.api.models.Shade;

import java.util.ArrayList;
import java.util.List;

public class RoomDeleteViewModel extends ViewModel {

    public MutableLiveData<List<Shade>> shadesToChange = new MutableLiveData<>();

    public RoomDeleteViewModel() {
        shadesToChange.setValue(new ArrayList<>());
    }

    public void addShades(List<Shade> shades) {
        List<Shade> storedShades = shadesToChange.getValue();

        for (Shade shade : shades) {

            boolean addShade = true;
            for (Shade s : storedShades) {
                if (shade.getId() == s.getId()) {
                    addShade = false;
                    break;
                }
            }

            if (addShade) {
                storedShades.add(shade);
            }
        }
        shadesToChange.setValue(storedShades);
    }
}
