/*
 * Models the structure records returned by the structures endpoint, together with the reply
 * envelope and the request body used to select a structure. Field names use underscores because
 * Gson maps fields to JSON keys by name, so renaming a field changes the wire format.
 * getNestStructures unwraps GetNestStructuresResponse, and PutNestStructureRequest nests the
 * chosen structure id and hub id under a selectedStructure object.
 */
package com.rendalio.pvcore.data.api.account;

import java.util.List;

public class RNestStructure
{
    private String name;
    /**
     * The JSON key is "structure_id", the same key sent inside PutNestStructureRequest.
     */
    private String structure_id;
    /**
     * Kept as the string received; nothing here parses it.
     */
    private String away;
    private String rhr_enrollment;
    private String country_code;
    private String postal_code;

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getStructure_id()
    {
        return structure_id;
    }

    public void setStructure_id(String structure_id)
    {
        this.structure_id = structure_id;
    }

    public String getAway()
    {
        return away;
    }

    public void setAway(String away)
    {
        this.away = away;
    }

    public String getRhr_enrollment()
    {
        return rhr_enrollment;
    }

    public void setRhr_enrollment(String rhr_enrollment)
    {
        this.rhr_enrollment = rhr_enrollment;
    }

    public String getCountry_code()
    {
        return country_code;
    }

    public void setCountry_code(String country_code)
    {
        this.country_code = country_code;
    }

    public String getPostal_code()
    {
        return postal_code;
    }

    public void setPostal_code(String postal_code)
    {
        this.postal_code = postal_code;
    }

    public static class GetNestStructuresResponse
    {
        /**
         * Null when the reply has no structures key.
         */
        private List<RNestStructure> structures;

        public List<RNestStructure> getStructures()
        {
            return structures;
        }

        public void setStructures(List<RNestStructure> structures)
        {
            this.structures = structures;
        }
    }

    public static class PutNestStructureRequest
    {
        /**
         * Gson writes its fields as a nested object, e.g.
         * {"selectedStructure":{"structure_id":"s1","hub_id":"h1"}}.
         */
        private class SelectedStructure
        {
            private String structure_id;
            private String hub_id;

            public String getStructure_id()
            {
                return structure_id;
            }

            public void setStructure_id(String structure_id)
            {
                this.structure_id = structure_id;
            }

            public String getHub_id()
            {
                return hub_id;
            }

            public void setHub_id(String hub_id)
            {
                this.hub_id = hub_id;
            }
        }

        /**
         * Created eagerly so the constructor can fill it directly.
         */
        private SelectedStructure selectedStructure = new SelectedStructure();

        /**
         * Both ids are stored as given; a null id is left out of the JSON because Gson skips nulls
         * by default.
         */
        public PutNestStructureRequest(String structureId, String hubId)
        {
            selectedStructure.setStructure_id(structureId);
            selectedStructure.setHub_id(hubId);
        }

        public SelectedStructure getSelectedStructure()
        {
            return selectedStructure;
        }

        public void setSelectedStructure(SelectedStructure selectedStructure)
        {
            this.selectedStructure = selectedStructure;
        }
    }
}
